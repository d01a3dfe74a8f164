"""Stand-in for the app's API server, state in memory: api_server.py [DATA_FILE=api_data.json] [PORT=8787]"""
import json
import os
import sys
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, 'api_data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
clicks, feedbacks = {}, []


class Handler(BaseHTTPRequestHandler):
    def send(self, body, content_type='application/json; charset=utf-8'):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, data=None, msg=''):
        self.send(json.dumps({'code': 1 if msg else 0, 'msg': msg or 'ok', 'data': data}, ensure_ascii=False).encode())

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/avatar.png':
            with open(os.path.join(HERE, 'avatar.png'), 'rb') as image:
                return self.send(image.read(), 'image/png')
        if url.path == '/app/version':
            newest = dict(DATA['version'])
            newest['type'] = int(int(parse_qs(url.query)['version_code'][0]) < newest.pop('version_code'))
            return self.answer(newest)
        key = {'/user/info': 'user', '/vip/privilege': 'privileges', '/ad/list': 'ads'}.get(url.path)
        self.answer(DATA[key]) if key else self.send_error(404)

    def do_POST(self):
        body = self.rfile.read(int(self.headers['Content-Length']))
        if self.path.endswith('/ad/click'):
            ad_id = parse_qs(body.decode()).get('id', [''])[0]
            if not any(str(ad['id']) == ad_id for ad in DATA['ads']):
                return self.answer(msg='广告不存在')
            clicks[ad_id] = clicks.get(ad_id, 0) + 1
            return self.answer(clicks[ad_id])
        head = b'Content-Type: ' + self.headers['Content-Type'].encode() + b'\r\n\r\n'
        fields = {'images': []}
        for part in BytesParser(policy=HTTP).parsebytes(head + body).iter_parts():
            value = part.get_payload(decode=True)
            if part.get_filename():
                fields['images'].append((part.get_filename(), value))
            else:
                fields[part.get_param('name', header='content-disposition')] = value.decode()
        if not fields.get('content', '').strip():
            return self.answer(msg='反馈内容不能为空')
        feedbacks.append(fields)
        self.answer(len(feedbacks))


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[2]) if len(sys.argv) > 2 else 8787), Handler).serve_forever()
